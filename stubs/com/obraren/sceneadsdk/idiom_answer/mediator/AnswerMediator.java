// Stand-in for the ad SDK's idiom quiz mediator contract (the ad SDK is not served).
package com.obraren.sceneadsdk.idiom_answer.mediator;

import com.obraren.sceneadsdk.idiom_answer.data.IdiomSubject;

public interface AnswerMediator {

    void showSubject(IdiomSubject subject);

    void release();
}
