/*
 * Cycles result lines through an EasyLayoutScroll holding two inflated pages, each with a name and
 * an award text. results holds at most 50 strings, newest first. addResults prepends new ones,
 * shows the first at once and starts or stops auto flipping, and each onShowNext callback writes
 * the next result into the two pages in turn, wrapping to the start. nextIndex and toggle form the
 * shared cursor: which result comes next and which page receives it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.R;

import java.util.ArrayList;
import java.util.List;

public class LuckyResultView {

    private EasyLayoutScroll scroll;

    private List<View> views;

    private TextView firstNameText;
    private TextView secondNameText;
    private TextView firstAwardText;
    private TextView secondAwardText;

    public List<String> results = new ArrayList<String>();

    /**
     * Index of the next result; after addResults with 3 results, flips use 1, then 2, then wrap to
     * 0.
     */
    private int nextIndex;

    /**
     * When true the next result goes to the second page.
     */
    private boolean toggle;
    private Context context;

    private int style;

    public LuckyResultView(Context context, EasyLayoutScroll scroll, int style) {
        this.context = context;
        this.scroll = scroll;
        scroll.configure(4500, 500, true);
        views = new ArrayList<View>();
        this.style = style;
        initViews();
    }

    private void initViews() {
        for (int i = 0; i < 2; i++) {
            View child = LayoutInflater.from(context).inflate(R.layout.live_view_lucky_result_scroll, null);
            views.add(child);
        }

        firstAwardText = (TextView) views.get(0).findViewById(R.id.tv_result_award);
        firstNameText = (TextView) views.get(0).findViewById(R.id.tv_result_name);
        secondAwardText = (TextView) views.get(1).findViewById(R.id.tv_result_award);
        secondNameText = (TextView) views.get(1).findViewById(R.id.tv_result_name);
        // Style 2 only recolors both name texts.
        if (style == 2) {
            secondNameText.setTextColor(0xff5c79bc);
            firstNameText.setTextColor(0xff5c79bc);
        }
        scroll.setEasyViews(views);
        scroll.setOnShowViewListener(new EasyLayoutScroll.ShowViewListener() {
            @Override
            public void onShowNext() {
                if (results != null && results.size() > 0) {
                    if (results.size() - 1 < nextIndex) {
                        nextIndex = 0;
                    }
                    // Alternates the next result between the two scrolling pages
                    if (toggle) {
                        setTextWithStyle(results.get(nextIndex++), secondNameText);
                    } else {
                        setTextWithStyle(results.get(nextIndex++), firstNameText);
                    }
                    toggle = !toggle;
                }
            }

            @Override
            public void onShowPrevious() {
            }
        });
    }

    private void setTextWithStyle(String txt, TextView textView) {
        // Style 1 prefixes "#" and uses its own highlight color, while other styles share a second
        // one; "#" is passed to the helper as the marker.
        if (style == 1) {
            txt = "#" + txt;
        }
        CommonViewHelper.highlightTextColor(textView, txt, style == 1 ? 0xffffde2e : 0xff83a9ff, "#");
    }

    public void addResults(List<String> msgs) {
        if (msgs != null && msgs.size() > 0) {
            // New results go to the front and the list is trimmed from the end to 50, dropping the
            // oldest.
            results.addAll(0, msgs);
            while (results.size() > 50) {
                results.remove(50);
            }
            // Resets to the first page showing the newest result; toggle true sends the next
            // flip's result to the second page.
            nextIndex = 0;
            scroll.setDisplayedChild(0);
            setTextWithStyle(results.get(nextIndex++), firstNameText);
            toggle = true;
        }
        // Flipping runs only with at least two results, so a single result stays fixed.
        if (results == null || results.size() < 2) {
            if (scroll.isFlipping()) {
                scroll.stopAutoFlip();
            }
        } else {
            if (!scroll.isFlipping()) {
                scroll.startAutoFlip();
            }
        }
    }
}
