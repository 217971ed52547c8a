package com.aldano.game.future.information.matchchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.TimManager;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatchChatFragmentTest {

    @Test
    public void aMessageSentInTheMatchChatShowsInItsHistory() {
        Application app = RuntimeEnvironment.getApplication();
        GameEnvironment.getInstance().init(app);
        OkGo.getInstance().init(app).setOkHttpClient(new OkHttpClient());
        TimManager.getInstance().init();
        // What TimManager does with the account the server hands out.
        TIMManager.getInstance().login("fan_1", "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();

        MatchChatFragment chat = open("match_7");
        // What the join callback does once the app's server has let the user into the group.
        chat.enterGroup("match_7", false);
        chat.sendMessage("match_7", MessageInfoUtil.buildTextMessage("加油"));
        idle();
        assertEquals(1, chatList(chat).getAdapter().getItemCount());

        MatchChatFragment later = open("match_7");
        later.loadHistory("match_7", null, true);
        idle();
        RecyclerView history = chatList(later);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("fan_1:加油",
                ((TextView) history.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    private static MatchChatFragment open(String matchId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        MatchChatFragment fragment = MatchChatFragment.newInstance(matchId);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        idle();
        return fragment;
    }

    private static RecyclerView chatList(MatchChatFragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.chat_rv);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
