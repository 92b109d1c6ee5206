/*
 * Shows a rolling list of anchor tasks in an EasyLayoutScroll that alternates between two inflated
 * item views. addTasks puts a batch at the front of tasks, keeps at most 50, writes the newest
 * task into the first view, and starts auto-flip once there are two or more tasks. Each onShowNext
 * advances currentIndex, wrapping to 0, fills the view named by showingSecondPage, then toggles
 * that flag. A click on either view notifies listener and opens the current task's task_jump URL
 * in a web dialog; context is cast to LiveRoomActivity for that.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.R;
import com.qk.live.bean.LiveRoomMoreInfoBean;
import com.qk.live.room.LiveRoomActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveTaskFlipper {
    public EasyLayoutScroll flipper;
    public Context context;

    public TextView firstSubjectView;
    public TextView firstTitleView;
    public View firstOkView;
    public ProgressBar firstProgressBar;

    public TextView secondSubjectView;
    public TextView secondTitleView;
    public View secondOkView;
    public ProgressBar secondProgressBar;
    public List<View> itemViews;
    /**
     * 任务列表，最新的在最上面（index == 0）
     */
    public List<LiveRoomMoreInfoBean.LiveTaskPopupBean.LiveTaskListBean> tasks = new ArrayList<>();
    /**
     * Called with an empty string just before the jump dialog opens.
     */
    public StringResultCallback listener;
    /**
     * 当前滚到的任务index
     */
    public int currentIndex;
    /**
     * Names the view that onShowNext fills next. addTasks sets it to true after writing the first
     * view, so the next flip fills the second.
     */
    public boolean showingSecondPage;

    public LiveTaskFlipper(Context context, EasyLayoutScroll flipper) {
        this.context = context;
        this.flipper = flipper;
        this.flipper.configure(4500, 500, true);
        itemViews = new ArrayList<>();
        initViews();
    }

    public void setListener(StringResultCallback listener) {

        this.listener = listener;
    }

    /**
     * Must run before addTasks or any flip, because it creates both views and the eight child-view
     * fields used there. The constructor calls it once.
     */
    public final void initViews() {

        // Exactly two views, matching the first and second field sets below. They share one click
        // handler that reads currentIndex, not whichever view was tapped.
        for (int i = 0; i < 2; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.live_view_mode_anchor_task, null);
            itemViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against an empty list or an index past the end.
                    if(tasks.size() - 1 >= currentIndex){
                        if(tasks.get(currentIndex) != null){
                            if (tasks.get(currentIndex).task_jump != null){
                                //点击主播任务弹窗中任务，跳转
                                if(listener != null){
                                    listener.result("");
                                }
                                LiveWebDialogHelper.getInstance().showNoBgWebDialog((LiveRoomActivity) context, tasks.get(currentIndex).task_jump.url, "",  520);
                            }
                        }
                    }

                }
            });
        }

        firstSubjectView = itemViews.get(0).findViewById(R.id.tv_name);
        firstTitleView = itemViews.get(0).findViewById(R.id.tv_title);
        firstOkView = itemViews.get(0).findViewById(R.id.v_ok);
        firstProgressBar = itemViews.get(0).findViewById(R.id.pb_task);
        secondSubjectView = itemViews.get(1).findViewById(R.id.tv_name);
        secondTitleView = itemViews.get(1).findViewById(R.id.tv_title);
        secondOkView = itemViews.get(1).findViewById(R.id.v_ok);
        secondProgressBar = itemViews.get(1).findViewById(R.id.pb_task);
        flipper.setEasyViews(itemViews);
        flipper.setOnShowViewListener(new EasyLayoutScroll.ShowViewListener() {
            @Override
            public void onShowNext() {
                // With no tasks, a flip changes nothing, not even showingSecondPage.
                if(tasks != null && tasks.size() > 0){
                    currentIndex ++;
                    // Example: with 3 tasks, index 2 becomes 3 and then wraps to 0.
                    if(tasks.size() - 1 < currentIndex){
                        currentIndex = 0;
                    }
                    // A null entry still toggles showingSecondPage below, so the target view keeps
                    // its earlier content.
                    if(tasks.get(currentIndex) != null){
                        if(showingSecondPage){
                            secondSubjectView.setText(tasks.get(currentIndex).task_subject);
                            secondTitleView.setText(tasks.get(currentIndex).task_name);
                            if(tasks.get(currentIndex).task_status == 1){
                                secondOkView.setVisibility(View.VISIBLE);
                            }else {
                                secondOkView.setVisibility(View.GONE);
                            }
                            // task_total becomes the bar's maximum and task_count its progress.
                            // task_status 1 shows the ok mark.
                            secondProgressBar.setMax(tasks.get(currentIndex).task_total);
                            secondProgressBar.setProgress(tasks.get(currentIndex).task_count);
                        }else {
                            firstSubjectView.setText(tasks.get(currentIndex).task_subject);
                            firstTitleView.setText(tasks.get(currentIndex).task_name);
                            if(tasks.get(currentIndex).task_status == 1){
                                firstOkView.setVisibility(View.VISIBLE);
                            }else {
                                firstOkView.setVisibility(View.GONE);
                            }
                            firstProgressBar.setMax(tasks.get(currentIndex).task_total);
                            firstProgressBar.setProgress(tasks.get(currentIndex).task_count);
                        }
                    }
                    showingSecondPage = !showingSecondPage;
                }
            }

            @Override
            public void onShowPrevious() {

            }
        });
    }

    public void stopFlipping() {
        if(flipper.isFlipping()){
            flipper.stopAutoFlip();
        }
    }
    /**
     * 收到主播任务
     */
    public void addTasks(List<LiveRoomMoreInfoBean.LiveTaskPopupBean.LiveTaskListBean> list) {
        // A null or empty batch skips the update but still reaches the auto-flip check below.
        if(list != null && list.size() > 0){
            //把这一批任务插入到首位，tasks类似一个栈
            tasks.addAll(0,list);
            //删除五十条后的任务
            while (tasks.size() > 50){
                // Example: 45 stored tasks plus a batch of 10 make 55, and indexes 50 to 54, the
                // five oldest, are removed.
                tasks.remove(50);
            }
            currentIndex = 0;
            // Returns the flipper to its first view so that the newest task, written into the
            // first view's fields below, is the one shown.
            flipper.setDisplayedChild(0);
            //已切回第一页，直接更新第一页的视图
            if(tasks.get(currentIndex) != null){
                firstSubjectView.setText(tasks.get(currentIndex).task_subject);
                firstTitleView.setText(tasks.get(currentIndex).task_name);
                if(tasks.get(currentIndex).task_status == 1){
                    firstOkView.setVisibility(View.VISIBLE);
                }else {
                    firstOkView.setVisibility(View.GONE);
                }
                firstProgressBar.setMax(tasks.get(currentIndex).task_total);
                firstProgressBar.setProgress(tasks.get(currentIndex).task_count);
            }
            // The first view now holds tasks[0], so the next onShowNext must fill the second view.
            showingSecondPage = true;
        }
        // Auto-flip starts only once at least two tasks exist, and is not restarted while running.
        // A single task stays still.
        if(tasks != null && tasks.size() >= 2 && !flipper.isFlipping()){
            flipper.startAutoFlip();
        }
    }
}
