/*
 * Shows one image from a link passed in the intent, under a title, with an optional post button
 * that opens the compose page, or login first when logged out. onCreate binds views, reads the
 * extras and then builds the content; the page closes on EventBus message 30 or the back button.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.ui.widget.ArtDetailImageView;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActThemeTogetherInfo extends SwipeBackBaseActivity {
	
	@BindView(R.id.comm_title)    
    TextView commTitle;
	@BindView(R.id.content_layout)
    LinearLayout contentLayout;
	@BindView(R.id.shaiwu_btn)    
	LinearLayout shaiwuBtn;
	
	/**
	 * Filled from intent extras in onLoadViews; each stays at its default when its extra is
	 * missing.
	 */
	private boolean shaiwuEnabled =  false;
	private String infoTitle = null;
	private String shareTitle;
	private String imageUrl = null;
	
	/**
	 * URLs already shown, handed to each image's click listener.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String> ();
	
	private View createImageView(String acturl) {
		
        if (!TextUtils.isEmpty(acturl)) {
        	
        	// The listener gets the list and this image's index before the URL is appended, so the
        	// first image gets index 0.
        	ArtDetailImageView imageView = new ArtDetailImageView(this, acturl, new AppUiUtils.ImageClickListener(this, imageUrls, imageUrls.size(), 0L), true);
        	View view = imageView.createView();
        	
            imageUrls.add(acturl);

            return view;
        } else
            return null;
    }
	
	@Override
    protected void onBeforeInit() {
		if(!TextUtils.isEmpty(infoTitle))
			commTitle.setText(infoTitle);	
        
        // The status extra decides whether posting is offered; GONE also removes the button's
        // space.
        if(shaiwuEnabled == true){
            shaiwuBtn.setVisibility(View.VISIBLE);
        }else{
            shaiwuBtn.setVisibility(View.GONE);               
        }
        
		View infoView = createImageView(imageUrl); 

        // An empty link adds nothing, leaving the content area blank.
        if (infoView != null) {

        	contentLayout.addView(infoView);
        }
	}

	@Override
	protected void onLoadViews() {
		Intent intent = getIntent();
		infoTitle = intent.getStringExtra("infotitle");
		shaiwuEnabled = intent.getBooleanExtra("status", false);
		shareTitle = intent.getStringExtra("title");
		imageUrl = intent.getStringExtra("imageurl");
	}
	
	@Override
	public void finish() {
		unregisterEventBus();
		super.finish();
	}
	
	/**
	 * 监听 EventBus 的消息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(EventMessage em) {
		// Message 30 lets other code close this page.
		switch (em.what) {
		case 30:
			 finish();
			 break;
		default:
			 break;
		}
	}	
	
	@Override
	@OnClick({R.id.back_btn, R.id.shaiwu_btn})
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.shaiwu_btn:
                Bundle bundle = new Bundle();
                bundle.putString("title", shareTitle);

                if (UserSession.isLoggedIn()) {

                    Intent intent2 = new Intent(this, ActNewDeliver.class);
                    intent2.putExtras(bundle);

                    startActivity(intent2);
                } else {
                    LoginNavigator.startLogin(this, ActNewDeliver.class, bundle);
                }

                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_theme_together_info);
		ButterKnife.bind(this);
			
		// Extras must be read before onBeforeInit, which uses them to fill the views.
		onLoadViews();

		onBeforeInit();
		
		registerEventBus();
    }
	
	
}
