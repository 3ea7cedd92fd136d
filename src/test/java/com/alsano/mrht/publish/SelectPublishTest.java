/*
 * Walks a guest from the 晒物 tab's camera through ActLogin into the publish chooser, then checks
 * each of its three buttons. The live button opens ActAddRoom and finishes the chooser, the video
 * button opens ActVideoPostImageEdit with isVideo set, and the close button starts nothing and
 * finishes the chooser. The chooser is launched afresh before each later button.
 */
package com.alsano.mrht.publish;

import android.content.Intent;
import android.widget.EditText;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActAddRoom;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActSelectPublish;
import com.alsano.mrht.ui.act.ActVideoPostImageEdit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The publish chooser: behind the login on the 晒物 tab's camera, it opens live, video or photo
 * posting and closes itself.
 */
public class SelectPublishTest extends PublishingTest {

    @Test
    public void guestLogsInOnTheCameraThenTheChooserOpensEachKindOfPost() {
        ActMain main = launch(ActMain.class);
        click(main.findViewById(R.id.main_menu_shaiwu));
        click(main.findViewById(R.id.shaiwu_camera));
        // The camera needs a logged-in user, so the guest is sent to ActLogin first, and logging
        // in there opens the chooser.
        ActLogin login = follow(ActLogin.class);
        type((EditText) login.findViewById(R.id.login_name), "13800000001");
        type((EditText) login.findViewById(R.id.login_pass), "123456");
        click(login.findViewById(R.id.login_btn));
        ActSelectPublish chooser = follow(ActSelectPublish.class);

        click(chooser.findViewById(R.id.fabu_lanjie_zhibo));
        assertEquals(ActAddRoom.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(chooser.isFinishing());

        chooser = launch(ActSelectPublish.class);
        click(chooser.findViewById(R.id.fabu_lanjie_shipin));
        Intent video = nextStarted();
        assertEquals(ActVideoPostImageEdit.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("isVideo", false));

        chooser = launch(ActSelectPublish.class);
        click(chooser.findViewById(R.id.fabu_lanjie_guanbi));
        // A null next start shows that the close button opens no screen at all.
        assertEquals(null, nextStarted());
        assertTrue(chooser.isFinishing());
    }
}
