// Stand-in for the ad SDK's idiom quiz result callbacks (the ad SDK is not served).
package com.obraren.sceneadsdk.idiom_answer.mediator;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.idiom_answer.data.AnswerResultData;

public interface IdiomAnswerView {

    void onAnswerSuccess(@NonNull AnswerResultData data);

    void onAnswerFail();
}
