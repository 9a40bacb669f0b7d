package com.zenvidex.mame4droid;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zenvidex.mame4droid.zomoroda_model.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameDescriptionActivityTest {

    @Test
    public void showsGame() {
        Intent intent = new Intent().putExtra("game_info", new GameInfo("Pac", "file:///x.png",
                new ArrayList<>(Arrays.asList("one", "two#lines"))));
        GameDescriptionActivity activity = Robolectric.buildActivity(GameDescriptionActivity.class, intent).setup().get();
        assertEquals("Pac", activity.getTitle().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
