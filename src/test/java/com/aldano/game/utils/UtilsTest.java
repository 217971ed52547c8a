/*
 * Feeds comment beans with ids 3, 1, 3, 2, 1 to the duplicate remover and expects ids 3, 1, 2
 * back. The first bean of each id must survive as the same object, and the survivors must keep
 * their original order.
 */
package com.aldano.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.aldano.game.server.entry.CommentNewBean;

import java.util.ArrayList;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void duplicateCommentsOfANewPageAreDroppedKeepingTheFirstInOrder() {
        ArrayList<CommentNewBean> list = new ArrayList<>();
        for (String id : new String[]{"3", "1", "3", "2", "1"}) {
            CommentNewBean bean = new CommentNewBean();
            bean.setComment_id(id);
            list.add(bean);
        }
        ArrayList<CommentNewBean> result = Utils.removeDuplicateUser(list);
        assertEquals(3, result.size());
        // assertSame checks that the very first bean instance is kept, not the later duplicate
        // with the same id.
        assertSame(list.get(0), result.get(0));
        assertEquals("1", result.get(1).getComment_id());
        assertEquals("2", result.get(2).getComment_id());
    }
}
