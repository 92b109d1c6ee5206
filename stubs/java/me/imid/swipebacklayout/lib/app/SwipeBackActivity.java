// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout.lib.app), which no registry
// serves: an activity that a swipe from the edge would close. The stand-in has no swipe gesture,
// so the page closes only as any other does.
package me.imid.swipebacklayout.lib.app;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
}
