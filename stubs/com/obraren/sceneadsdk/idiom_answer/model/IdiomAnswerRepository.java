// Stand-in for the ad SDK's idiom quiz client (the quiz server is not available): every request fails, on the main thread.
package com.obraren.sceneadsdk.idiom_answer.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.idiom_answer.data.AnswerResultData;
import com.obraren.sceneadsdk.idiom_answer.data.ExtraRewardData;
import com.obraren.sceneadsdk.idiom_answer.data.HomeDataBean;
import com.obraren.sceneadsdk.net.NetCallback;

public class IdiomAnswerRepository {

    private static final String UNAVAILABLE = "成语答题服务暂不可用";

    private static final IdiomAnswerRepository INSTANCE = new IdiomAnswerRepository();

    public static IdiomAnswerRepository getInstance(Context context) {
        return INSTANCE;
    }

    public void getHomeData(NetCallback<HomeDataBean> callback) {
        fail(callback);
    }

    public void getExtraRewardList(NetCallback<ExtraRewardData> callback) {
        fail(callback);
    }

    public void submitAnswer(String subjectId, String answer, NetCallback<AnswerResultData> callback) {
        fail(callback);
    }

    private static void fail(final NetCallback<?> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(UNAVAILABLE);
            }
        });
    }
}
