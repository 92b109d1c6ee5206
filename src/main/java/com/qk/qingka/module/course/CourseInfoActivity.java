/*
 * Fills a course screen from one CourseDetail and keeps it in step with playback, paging and
 * purchases. c(Intent) takes a non-zero id, v() fetches the detail into a field, and a(Object)
 * reads that field to fill the views, build program rows through addProgramItem and register a
 * receiver for play actions. Row titles are kept in programViews and tagged with each program's s,
 * so refreshProgramColors can recolor them from ConfigManager.b().j after broadcasts, on resume
 * and after rows are added. Tapping the more view fetches the next page on a pool thread and
 * appends it on the main thread. b(int), for a value of 1, and onResume both hide the buy bar once
 * ConfigManager.b().a(courseId) returns true.
 */
package com.qk.qingka.module.course;

import android.content.BroadcastReceiver;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastHelper;
import unnamed.CourseDetail;
import unnamed.CourseManager;
import unnamed.ConfigManager;
import unnamed.CourseProgram;
import unnamed.TimeFormatter;
import unnamed.OrderLauncher;
import unnamed.PayCallback;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.ActivityRouter;

/**
 * Course detail screen: price, anchor, a paged program list and a buy bar. It is handed to
 * OrderLauncher as the PayCallback, so order outcomes come back through b(int).
 */
public class CourseInfoActivity extends MyActivity implements PayCallback {

    private final CourseManager courseManager = CourseManager.b();

    private SimpleDraweeView coverView;
    private TextView nameView;
    private TextView descView;
    private TextView updateTimeView;
    private TextView priceView;
    private TextView oldPriceView;
    private View oldPriceLineView;

    private SimpleDraweeView anchorHeadView;
    private TextView anchorNameView;
    private TextView anchorIntroView;
    private TextView followButton;

    private LinearLayout programListLayout;
    /**
     * Divider of the current last program row, found and hidden by addProgramItem rather than in
     * k(); load-more shows it again before appending so the old last row gets its separator back.
     */
    private View programDivider;
    private View moreProgramsView;
    private View noProgramsView;

    private TextView courseIntroView;
    private TextView buyIntroView;

    private View bottomBarView;
    private View listenerView;
    private TextView buyButton;
    private View shareButtonView;
    private TextView shareButton;

    /**
     * courseId is non-zero once c(Intent) has returned true; courseDetail is set by v() and read
     * by a(Object), the click handlers and onClickShare, so all of them assume v() has already
     * run.
     */
    private long courseId;
    private CourseDetail courseDetail;

    /**
     * Null until a(Object) builds a non-empty list, which refreshProgramColors checks before
     * looping.
     */
    private List<TextView> programViews;
    private BroadcastReceiver playStateReceiver;

    @Override
    protected boolean c(Intent intent) {
        // An absent extra also reads as 0, so a missing id and an explicit 0 are both rejected,
        // with the false return coming after finish().
        courseId = intent.getLongExtra("id", 0);
        if (courseId == 0) {
            ToastUtil.show("课程id错误");
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void k() {
        b("课程介绍");

        coverView = (SimpleDraweeView) findViewById(R.id.iv_cover);
        nameView = (TextView) findViewById(R.id.tv_name);
        descView = (TextView) findViewById(R.id.tv_des);
        updateTimeView = (TextView) findViewById(R.id.tv_time);
        priceView = (TextView) findViewById(R.id.tv_price);
        oldPriceView = (TextView) findViewById(R.id.tv_price_old);
        oldPriceLineView = findViewById(R.id.v_price_old_line);

        anchorHeadView = (SimpleDraweeView) findViewById(R.id.iv_anchor_head);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        anchorIntroView = (TextView) findViewById(R.id.tv_anchor_intro);
        followButton = (TextView) findViewById(R.id.tv_follow);

        programListLayout = (LinearLayout) findViewById(R.id.v_list);
        moreProgramsView = findViewById(R.id.v_list_more);
        noProgramsView = findViewById(R.id.v_list_no);

        courseIntroView = (TextView) findViewById(R.id.tv_course_intro);
        buyIntroView = (TextView) findViewById(R.id.tv_buy_intro);

        bottomBarView = findViewById(R.id.v_bottom);
        listenerView = findViewById(R.id.v_listener);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        shareButtonView = findViewById(R.id.v_share);
        shareButton = (TextView) findViewById(R.id.tv_share);

        // Only the anchor name and the three section headings get fake bold; the heading views are
        // not kept in fields.
        anchorNameView.getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_list_tag)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_course_intro_tag)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_buy_intro_tag)).getPaint().setFakeBoldText(true);
    }

    @Override
    protected Object v() {
        // The lookup runs synchronously and the result is kept in the field because a(Object)
        // ignores its argument and reads courseDetail.
        courseDetail = courseManager.b(courseId);
        return courseDetail;
    }

    @Override
    protected void a(Object data) {
        ImageUtil.loadSimple(coverView, courseDetail.d);
        nameView.setText(courseDetail.c);
        // j picks the finished text; otherwise the line shows an update text built from h.
        descView.setText(courseDetail.j ? "已完结" : ("更新至: " + courseDetail.h));
        updateTimeView.setText("更新时间: " + TimeFormatter.format(courseDetail.i, "yyyy-MM-dd"));

        priceView.setText(AppUtils.formatPrice(courseDetail.l, true, false));
        // The old price and its line view appear only for a positive k that differs from l: k=0,
        // or k=l=990, clears the text and hides the line, while k=1990 with l=990 shows both
        // prices.
        if (courseDetail.k > 0 && courseDetail.k != courseDetail.l) {
            oldPriceView.setText(AppUtils.formatPrice(courseDetail.k, true, false));
            oldPriceLineView.setVisibility(View.VISIBLE);
        } else {
            oldPriceView.setText("");
            oldPriceLineView.setVisibility(View.GONE);
        }

        ImageUtil.setImageResource(anchorHeadView, courseDetail.q);
        anchorHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openProfileByName(courseDetail.o, courseDetail.p);
            }
        });
        anchorNameView.setText(courseDetail.p);
        anchorNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openProfileByName(courseDetail.o, courseDetail.p);
            }
        });
        anchorIntroView.setText(courseDetail.t);
        // A u of 0 or 1 offers the follow button; the success callback switches it to the followed
        // text and disables it, which is also the starting state for any larger u.
        if (courseDetail.u <= 1) {
            followButton.setText("关注");
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskUtil.follow(r, courseDetail.o, true, new Runnable() {
                        @Override
                        public void run() {
                            followButton.setText("已关注");
                            followButton.setEnabled(false);
                        }
                    }, null);
                }
            });
        } else {
            followButton.setText("已关注");
            followButton.setEnabled(false);
        }

        // A null or empty y hides the list and the more view and shows the empty placeholder
        // instead.
        if (courseDetail.y != null && courseDetail.y.size() > 0) {
            programListLayout.setVisibility(View.VISIBLE);
            // programViews is recreated here, so refreshProgramColors sees only rows built from
            // this detail; the isLast flag lets addProgramItem hide the final row's divider.
            programViews = new ArrayList<>();
            for (int i = 0; i < courseDetail.y.size(); i++) {
                addProgramItem(courseDetail.y.get(i), i == courseDetail.y.size() - 1);
            }
            refreshProgramColors();

            // The more view starts visible only when the first batch holds 10 or more programs;
            // later it is hidden only when a load returns an empty list.
            moreProgramsView.setVisibility(courseDetail.y.size() >= 10 ? View.VISIBLE : View.GONE);
            moreProgramsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    x();
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a pool thread; the M of the current last program is the
                            // cursor, and because loaded programs are appended to y, each
                            // successful load moves the cursor forward for the next tap.
                            final List<CourseProgram> programs = courseManager.a(
                                    courseId, courseDetail.y.get(courseDetail.y.size() - 1).M);
                            if (isFinishing()) {
                                return;
                            }
                            // A null result changes nothing on screen; a non-empty list re-shows
                            // the old last divider, appends the rows and hides the new last
                            // divider; an empty list hides the more view and shows the no-more
                            // toast.
                            if (programs != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (programs.size() > 0) {
                                            programDivider.setVisibility(View.VISIBLE);
                                            for (int i = 0; i < programs.size(); i++) {
                                                CourseProgram program = programs.get(i);
                                                courseDetail.y.add(program);
                                                addProgramItem(program, i == programs.size() - 1);
                                            }
                                            refreshProgramColors();
                                        } else {
                                            moreProgramsView.setVisibility(View.GONE);
                                            ToastUtil.show("无更多内容");
                                        }
                                    }
                                });
                            }
                            // z() follows both null and non-null results, and since the UI work is
                            // posted, it may run before that work does.
                            z();
                        }
                    });
                }
            });
        } else {
            programListLayout.setVisibility(View.GONE);
            moreProgramsView.setVisibility(View.GONE);
            noProgramsView.setVisibility(View.VISIBLE);
        }

        courseIntroView.setText(courseDetail.v);
        buyIntroView.setText(courseDetail.w);

        // The buy bar needs a positive l, a false r and at least one program; otherwise both the
        // bar and the listen entry are hidden.
        if (courseDetail.l > 0 && !courseDetail.r && courseDetail.y != null && courseDetail.y.size() > 0) {
            // The listen entry appears only when the first program's t is 2; tapping it plays that
            // first program with the anchor fields copied in, the same way a row tap does.
            if (courseDetail.y != null && courseDetail.y.size() > 0 && courseDetail.y.get(0).t == 2) {
                listenerView.setVisibility(View.VISIBLE);
                listenerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseProgram program = courseDetail.y.get(0);
                        program.b = courseDetail.o;
                        program.c = courseDetail.p;
                        program.d = courseDetail.q;
                        TaskUtil.playProgram(r, program);
                    }
                });
            } else {
                listenerView.setVisibility(View.GONE);
            }
            buyButton.setText(AppUtils.formatPrice(courseDetail.l, true, false) + " 立即购买");
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderLauncher.a(r, courseDetail.b, courseDetail.c, courseDetail.k, courseDetail.l, CourseInfoActivity.this);
                }
            });
            bottomBarView.setVisibility(View.VISIBLE);
        } else {
            listenerView.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.GONE);
        }
        // A positive x puts the formatted amount into the share button text; otherwise a plain
        // share label is shown.
        shareButton.setText(courseDetail.x > 0 ? ("分享赚" + AppUtils.formatPrice(courseDetail.x, true, false)) : "立即分享");

        // Rows are recolored only for the play-info and play-state actions, and intents are
        // ignored once the activity is finishing.
        playStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && !isFinishing()) {
                    if (action.equals("com.qk.qingka.PROGRAM_PLAY_INFO") ||
                            action.equals("com.qk.qingka.PROGRAM_PLAY_STATE")) {
                        refreshProgramColors();
                    }
                }
            }
        };
        IntentFilter playStateFilter = new IntentFilter();
        playStateFilter.addAction("com.qk.qingka.LIVE_EXIT");
        playStateFilter.addAction("com.qk.qingka.PROGRAM_PLAY_INFO");
        playStateFilter.addAction("com.qk.qingka.PROGRAM_PLAY_STATE");
        // Registration errors are printed and swallowed, so the screen still loads without live
        // recoloring; onDestroy unregisters the same receiver.
        try {
            BroadcastHelper.a(r).a(playStateReceiver, playStateFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the row whose tag equals ConfigManager.b().j in the highlight color and all other
     * rows black; does nothing while programViews is null, e.g. on resume before a(Object) or when
     * y was empty.
     */
    private void refreshProgramColors() {
        if (programViews != null) {
            long programId = ConfigManager.b().j;
            for (TextView textView : programViews) {
                // The tag is cast to Long and unboxed for the comparison; addProgramItem sets it
                // from program.s.
                textView.setTextColor((Long) textView.getTag() == programId ? 0xFFF39219 : 0xFF000000);
            }
        }
    }

    /**
     * Inflates one row, registers its title in programViews for recoloring and appends it to
     * programListLayout. The row click copies the detail's o, p and q into the program's b, c and
     * d before passing it to TaskUtil.playProgram.
     */
    private void addProgramItem(final CourseProgram program, boolean isLast) {
        View view = View.inflate(r, R.layout.item_course_program, null);
        TextView nameView = (TextView) view.findViewById(R.id.tv_title);
        nameView.setText(program.w);
        nameView.setTag(program.s);
        programViews.add(nameView);
        ((TextView) view.findViewById(R.id.tv_index)).setText("第" + program.M + "节");
        ((TextView) view.findViewById(R.id.tv_dur)).setText(TimeFormatter.formatDuration(program.z));
        // The row's own listen marker follows the same t == 2 rule as the listen entry in the
        // bottom bar.
        view.findViewById(R.id.v_listener).setVisibility(program.t == 2 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                program.b = courseDetail.o;
                program.c = courseDetail.p;
                program.d = courseDetail.q;
                TaskUtil.playProgram(r, program);
            }
        });
        // Only the last row's divider is hidden and remembered; load-more turns it back on before
        // new rows are added.
        if (isLast) {
            programDivider = view.findViewById(R.id.v_line);
            programDivider.setVisibility(View.GONE);
        }
        programListLayout.addView(view);
    }

    @Override
    protected void l() {
        // The cast selects the a(View) overload rather than this class's a(Object).
        a((View) null);
    }

    public void onClickShare(View view) {
        // Needs courseDetail loaded; passes the anchor fields o and p, the course fields b, c and
        // d, and x, the same amount shown on the share button.
        OrderLauncher.a(r, courseDetail.o, courseDetail.p,
                courseDetail.b, courseDetail.c, courseDetail.d, courseDetail.x);
    }

    /**
     * Only a value of 1 takes action: ConfigManager's o is passed to its b(), then the buy bar is
     * hidden if ConfigManager.b().a(courseId) is true. runOnUiThread runs at once on the main
     * thread and posts otherwise, so the hiding works from either thread; z() runs for every
     * value.
     */
    @Override
    public void b(int paidPrice) {
        z();
        if (paidPrice == 1) {
            ConfigManager.b().b(ConfigManager.b().o);
            if (ConfigManager.b().a(courseId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomBarView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f(R.layout.activity_course_info);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if a(Object) created the receiver; errors are printed, not rethrown, so
        // super.onDestroy still runs.
        if (playStateReceiver != null) {
            try {
                BroadcastHelper.a(r).a(playStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recolors rows from the current playing id, then repeats the check from b(int) so a
        // visible buy bar is dropped once ConfigManager.b().a(courseId) returns true.
        refreshProgramColors();
        if (bottomBarView.getVisibility() == View.VISIBLE && ConfigManager.b().a(courseId)) {
            bottomBarView.setVisibility(View.GONE);
        }
    }
}
