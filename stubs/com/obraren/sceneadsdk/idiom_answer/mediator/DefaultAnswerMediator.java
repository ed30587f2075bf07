// Stand-in for the ad SDK's idiom quiz mediator (the ad SDK is not served): shows the question and its choices, fills the blanks as choices are tapped, submits the full answer and reports the result.
package com.obraren.sceneadsdk.idiom_answer.mediator;

import com.obraren.sceneadsdk.idiom_answer.data.AnswerResultData;
import com.obraren.sceneadsdk.idiom_answer.data.IdiomSubject;
import com.obraren.sceneadsdk.idiom_answer.model.IdiomAnswerRepository;
import com.obraren.sceneadsdk.idiom_answer.view.ChoseTextAdapter;
import com.obraren.sceneadsdk.net.NetCallback;

public class DefaultAnswerMediator implements AnswerMediator, ChoseTextAdapter.OnChoseListener {

    private IdiomTopicsView mTopicsView;
    private ChoseTextAdapter mChoseTextAdapter;
    private IdiomAnswerView mAnswerView;
    private IdiomSubject mSubject;

    public DefaultAnswerMediator(IdiomTopicsView topicsView, ChoseTextAdapter choseTextAdapter, IdiomAnswerView answerView) {
        mTopicsView = topicsView;
        mChoseTextAdapter = choseTextAdapter;
        mAnswerView = answerView;
        mChoseTextAdapter.setOnChoseListener(this);
    }

    @Override
    public void showSubject(IdiomSubject subject) {
        mSubject = subject;
        if (subject == null || mTopicsView == null) {
            return;
        }
        mTopicsView.setIdiom(subject.getIdiom());
        mChoseTextAdapter.setChoices(subject.getChoices());
    }

    @Override
    public void onChose(String text) {
        if (mTopicsView == null || mSubject == null) {
            return;
        }
        mTopicsView.fill(text);
        if (!mTopicsView.isComplete()) {
            return;
        }
        IdiomAnswerRepository.getInstance(mTopicsView.getContext()).submitAnswer(mSubject.getId(), mTopicsView.getAnswer(),
                new NetCallback<AnswerResultData>() {
                    @Override
                    public void onSuccess(AnswerResultData data) {
                        if (mAnswerView != null && data != null) {
                            mAnswerView.onAnswerSuccess(data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (mAnswerView == null) {
                            return;
                        }
                        mTopicsView.reset();
                        mChoseTextAdapter.resetChoices();
                        mAnswerView.onAnswerFail();
                    }
                });
    }

    @Override
    public void release() {
        mTopicsView = null;
        mChoseTextAdapter = null;
        mAnswerView = null;
        mSubject = null;
    }
}
