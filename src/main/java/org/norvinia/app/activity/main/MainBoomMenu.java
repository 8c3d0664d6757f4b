/*
 * Sets up the floating boom menu on the home screen and turns its button taps into list screens.
 * In publishing mode the menu is hidden outright. Otherwise it gets four buttons, because the TV
 * shows button and the Facebook button are mutually exclusive on the same tvShowEnabled flag.
 * Button indexes follow the order in which the builders are added, so onBoomButtonClick shifts
 * them back onto one fixed switch.
 */
package org.norvinia.app.activity.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.nightonke.boommenu.Animation.BoomEnum;
import com.nightonke.boommenu.Animation.EaseEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import org.norvinia.app.R;
import org.norvinia.app.activity.list.MovieListActivity;
import org.norvinia.app.startup.AppConfig;

public class MainBoomMenu implements OnBMClickListener {

    private BoomMenuButton boomMenu;
    private MainActivity activity;

    public MainBoomMenu(MainActivity activity) {
        this.activity = activity;
    }

    public void setupBoomMenu() {
        boomMenu = (BoomMenuButton) activity.findViewById(R.id.boom);
        if (AppConfig.isPublishing()) {
            boomMenu.setVisibility(View.GONE);
            return;
        }

        boomMenu.setButtonEnum(ButtonEnum.TextInsideCircle);
        boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_1);
        boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_1);
        boomMenu.setBoomEnum(BoomEnum.PARABOLA_1);
        boomMenu.setShowMoveEaseEnum(EaseEnum.EaseOutQuad);
        boomMenu.setShowDuration(700);
        boomMenu.setHideDuration(700);

        // The order of these calls fixes each button's click index: Movies is 0, TV shows is 1
        // when enabled, then come Watch list, History and, when TV shows are off, Facebook.
        addBoomButton(R.drawable.ic_menu_movies, activity.getString(R.string.string_movies));

        if (AppConfig.getServerInfo().control.tvShowEnabled) {
            addBoomButton(R.drawable.ic_menu_tvshow, activity.getString(R.string.string_tv_shows));
        }

        addBoomButton(R.drawable.ic_menu_favorite, activity.getString(R.string.string_watch_list));
        addBoomButton(R.drawable.ic_menu_history, activity.getString(R.string.string_history));

        if (!AppConfig.getServerInfo().control.tvShowEnabled) {
            addBoomButton(R.drawable.ic_menu_facebook, activity.getString(R.string.menu_facebook));
        }
    }

    private void addBoomButton(int iconRes, String title) {
        // Registering this class as the listener routes each button's taps to onBoomButtonClick
        // with that button's add position.
        TextInsideCircleButton.Builder builder = new TextInsideCircleButton.Builder().normalImageRes(iconRes).normalText(title).textPadding(new Rect(10, 0, 10, 20)).listener(this);

        boomMenu.addBuilder(builder);
    }

    @Override
    public void onBoomButtonClick(int index) {
        final Intent intent;

        // Without the TV shows button the later buttons sit one place earlier.
        if (!AppConfig.getServerInfo().control.tvShowEnabled && index > 0) index++;

        switch (index) {
            case 0:
                intent = MovieListActivity.createAllVideosIntent(activity);
                break;

            case 1:
                intent = MovieListActivity.createTvShowsIntent(activity);
                break;

            case 2:
                intent = MovieListActivity.createWatchListIntent(activity);
                break;

            case 3:
                intent = MovieListActivity.createHistoryIntent(activity);
                break;

            // The Facebook button opens the page as the drawer's Facebook item does.
            case 4:
                // Runs at once through the drawer's handler rather than the delayed start below.
                activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.menu_facebook));
                return;

            default:
                return;
        }

        // Start the screen once the boom animation has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The intent is final so this delayed Runnable can capture it; the 700 ms delay
                // equals the hide duration set in setupBoomMenu.
                activity.startActivity(intent);
            }
        }, 700);
    }
}
