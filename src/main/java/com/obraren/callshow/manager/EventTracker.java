package com.obraren.callshow.manager;

import androidx.annotation.Nullable;

import com.annimon.stream.function.Consumer;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.util.RequestUtil;

/**
 * Reports finished tasks to the task centre, which grants their coins, and doubles a grant after
 * a rewarded ad. Answers arrive on the main thread.
 */
public class EventTracker {

    private static final String URL_TASK_COMPLETE = "/callshow-account/api/taskCenter/complete";
    private static final String URL_TASK_DOUBLE = "/callshow-account/api/taskCenter/double";

    /**
     * Reports one completion of a task-centre task, by its type (e.g. 101 = first call show set,
     * 103 = first ring set, 4 = notifications turned on). The callback gets the award, or null
     * when the report failed.
     */
    public static void report(int taskType, long value, @Nullable Consumer<AddCoinData.AddCoinInfo> callback) {
        RequestUtil.requestPost(URL_TASK_COMPLETE, AddCoinData.class,
                params -> {
                    params.put("type", taskType);
                    params.put("value", value);
                },
                result -> {
                    if (callback == null) {
                        return;
                    }
                    AddCoinData.AddCoinInfo info = result.filter(data -> !data.isFailure())
                            .map(AddCoinData::getData)
                            .orElse(null);
                    ThreadUtil.runOnUiThread(() -> callback.accept(info));
                });
    }

    /**
     * Doubles the coins of an award; the callback gets whether the server doubled them.
     */
    public static void requestDoubleCoin(AddCoinData.AddCoinInfo info, Consumer<Boolean> callback) {
        if (info == null) {
            ThreadUtil.runOnUiThread(() -> callback.accept(false));
            return;
        }
        RequestUtil.requestPost(URL_TASK_DOUBLE, AddCoinData.class,
                params -> {
                    params.put("coinDetailId", info.getCoinDetailId());
                    params.put("coinDetailType", info.getCoinDetailType());
                    params.put("doubleBusinessType", info.getDoubleBusinessType());
                },
                result -> {
                    boolean success = result.map(data -> !data.isFailure()).orElse(false);
                    ThreadUtil.runOnUiThread(() -> callback.accept(success));
                });
    }
}
