/*
 * Lazily creates one com.lzy.okserver.task.c per instance, using double-checked locking, and
 * routes task submission and removal through it. The core size d is read only when that object is
 * built, so a(int) must be called before the first a() to take effect.
 */
package com.lzy.okserver.b;

import com.lzy.okserver.task.PriorityBlockingQueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>描述：自定义的执行器</p>
 */
public class c {
    /**
     * Being volatile lets the unlocked null check in a() see a fully built object published by
     * another thread.
     */
    private volatile com.lzy.okserver.task.c e;

    private static final int b = 1;
    private static final int a = 5;
    private static final TimeUnit c = TimeUnit.HOURS;

    private int d = b;

    public com.lzy.okserver.task.c a() {
        if (e == null) {
            synchronized ( c.class ) {
                if (e == null) {

                    e = new com.lzy.okserver.task.c(
                            d,
                            a,
                            1,
                            c,
                            new PriorityBlockingQueue( ),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy()
                    );


                }
            }
        }

        return e;
    }

    /**
     * 配置线程池的核心大小，仅在执行器创建前生效
     *
     * @param poolSize <ul><li> <=0 时取 1
     *                 <li> >5 时取 5</ul>
     */
    public void a(int poolSize) {
        // For example, a(0) stores 1 and a(8) stores 5; values from 1 to 5 are kept as given.
        if (poolSize <= 0)
            poolSize = b;
        if (poolSize > a)
            poolSize = a;
        d = poolSize;
    }

    public void a(Runnable r) {
        // Null tasks are ignored rather than passed on, and the first call also creates the
        // underlying object.
        if (r != null) {
            a().execute(r);
        }
    }
    public void b(Runnable r){
        if (r != null) {
            a().remove(r);
        }
    }

}
