/*
 * Shows one titled list of tasks. The type is read from the TaskView styleable and picks both the
 * title and the TaskAdapter variant. setData fills the list and makes the view visible. Taps on
 * unfinished tasks go to OnTaskClickListener.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.function.Consumer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.TaskAdapter;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.bean.TaskData;

import java.util.List;

public class TaskView extends BaseConstraintLayout {

    private RecyclerView mRcyTask;
    private TextView     mTvTaskType;
    private TaskAdapter  mTaskAdapter;
    /**
     * Holds a TaskType value. init reads it before initView, because initView uses it to build the
     * adapter and the title.
     */
    private int mType;
    private OnTaskClickListener mOnTaskClickListener;

    public interface TaskType {
        int NEW_USER = 0;
        int DAILY    = 1;
        int LIMITED  = 2;
    }

    public TaskView(Context context) {
        super(context);
    }

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TaskView);
        if (ta != null) {
            // getIndex(0) gives the styleable index of the first attribute actually set in XML.
            // The value defaults to 0, NEW_USER.
            mType = ta.getInteger(ta.getIndex(0), 0);
            ta.recycle();
        }


        initView();
    }

    private void initView() {
        mTvTaskType = (TextView) findViewById(R.id.tv_task_type);
        mRcyTask = (RecyclerView) findViewById(R.id.rcy_task);

        // Nested scrolling is off so that an enclosing scroll container handles the scrolling.
        mRcyTask.setNestedScrollingEnabled(false);
        mRcyTask.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRcyTask.addItemDecoration(new TaskItemDecoration());
        mTaskAdapter = TaskAdapter.newInstance(mType);
        mRcyTask.setAdapter(mTaskAdapter);

        // 0 shows the new-user title and 1 the daily title. Any other value, including 2, shows
        // the limited-time title.
        mTvTaskType.setText(mType ==TaskType.NEW_USER ? "新人奖励" : mType ==TaskType.DAILY ? "每日任务" : "限时推荐");

        mTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleTask(position);
            }
        });
    }


    public void setData(List<TaskData.TaskInfo> data) {
        // A null or empty list is ignored, leaving the old rows and the current visibility
        // unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }

        setVisibility(VISIBLE);
        mTaskAdapter.setNewData(data);
    }

    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        mOnTaskClickListener = onTaskClickListener;
    }

    private void handleTask(int position) {
        TaskData.TaskInfo item = mTaskAdapter.getItem(position);
        // Missing or finished tasks cannot be tapped through. The listener is given a result
        // consumer that does nothing, so any result it reports is dropped.
        if (item == null || item.isDone()) {
            return;
        }

        if (mOnTaskClickListener != null) {
            mOnTaskClickListener.onClick(item, result -> {});
        }

    }

    /**
     * 刷新指定位置的任务
     */
    @Deprecated
    public void refreshView(int refreshPosition, boolean result) {
        if (mTaskAdapter == null) {
            return;
        }

        if (refreshPosition >= mTaskAdapter.getItemCount()) {
            return;
        }

        mTaskAdapter.notifyItemChanged(refreshPosition);
    }

    public interface OnTaskClickListener {
        /**
         * The consumer gives the listener a way to report a Boolean outcome back to the view.
         */
        void onClick(TaskData.TaskInfo item, Consumer<Boolean> result);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_task;
    }

    @Override
    public void onClick(int viewId) {

    }
}
