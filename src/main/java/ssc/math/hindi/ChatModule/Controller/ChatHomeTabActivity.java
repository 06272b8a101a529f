package ssc.math.hindi.ChatModule.Controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import ssc.math.hindi.R;

/**
 * The chat's home: the room and the saved messages as two pages under a tab strip, titled with the
 * room's name.
 */
public class ChatHomeTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_home);
        setTitle(getIntent().getStringExtra("chat_room_name"));

        ViewPager pager = (ViewPager) findViewById(R.id.chatPager);
        // FragmentPagerAdapter sets each page's visible hint, which makes the saved messages reload
        // whenever their page is shown.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ChatMessageFragment() : new LikeMessageFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Chat room" : "Saved messages";
            }
        });
    }
}
