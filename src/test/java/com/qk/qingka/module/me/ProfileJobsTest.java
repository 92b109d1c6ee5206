package com.qk.qingka.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qk.qingka.module.profile.ProfileEditActivity;
import com.qk.qingka.module.profile.ProfileNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    @Test
    public void editNameIsSavedAndShownAndEmptyNameIsRefused() throws Exception {
        State.Account me = t.signIn("13800005311");
        me.profile.put("name", "旧名字");
        ProfileEditActivity edit = MeJobs.open(ProfileEditActivity.class);
        assertEquals("旧名字", edit.binding.birthdayText.getText().toString());
        edit.onClickName(null);
        Intent toName = MeJobs.nextStarted();
        assertEquals(ProfileNameActivity.class.getName(), toName.getComponent().getClassName());
        ProfileNameActivity name = MeJobs.open(ProfileNameActivity.class, toName);
        assertEquals("旧名字", name.nameInput.getText().toString());

        name.nameInput.setText("");
        assertTrue(MeJobs.click(name.getWindow().getDecorView(), "保存"));
        MeJobs.settle();
        assertEquals("请输入你要修改的昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("旧名字", me.profile.get("name"));

        name.nameInput.setText("新名字");
        assertTrue(MeJobs.click(name.getWindow().getDecorView(), "保存"));
        MeJobs.settle();
        assertEquals("新名字", me.profile.get("name"));
        assertTrue(name.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        shadowOf(edit).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        MeJobs.settle();
        assertEquals("新名字", edit.binding.birthdayText.getText().toString());
    }
}
