/*
 * Hosts the navigation graph and ties it to the toolbar. onCreate picks a theme from the cached
 * game type before inflating the layout. It then builds the app-bar configuration and registers a
 * listener that reports each destination change to Firebase Analytics. Up and menu actions both
 * try the NavController first and fall back to the default handling only when it does not
 * navigate.
 */
package com.dorvoto.mafiacards.app.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import app.db.CardCache
import app.db.GameType
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dorvoto.mafiacards.app.R

class MainActivity : AppCompatActivity() {

    /**
     * Looked up on every access instead of stored, so it only works once setContentView has
     * inflated the nav host.
     */
    private val navController: NavController
        get() = findNavController(R.id.mafia_nav_fragment)

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    // Reports the current game type and the destination's fragment class name as the screen
    private fun onDestinationChanged(navController: NavController, destination: NavDestination, arguments: Bundle?) {
        // The cast assumes every destination is a fragment destination; for example, the class
        // name com.x.AddCardFragment gives the screen name AddCardFragment.
        val screenName = (destination as FragmentNavigator.Destination).className.substringAfterLast('.')
        firebaseAnalytics.setUserProperty("mafia_game_type", CardCache.getGameType().key)
        firebaseAnalytics.setCurrentScreen(this, screenName, null)
    }

    private fun applyTheme() {
        val theme = when (CardCache.getGameType()) {
            GameType.Mafia -> R.style.AppTheme_Mafia
            GameType.Werewolf -> R.style.AppTheme_Werewolf
        }
        setTheme(theme)
    }

    override fun onSupportNavigateUp(): Boolean = navController.navigateUp(this.appBarConfiguration) || super.onSupportNavigateUp()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // Must run before setContentView so that the inflated views use the game-type theme.
        applyTheme()
        setContentView(R.layout.activity_main)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        setSupportActionBar(findViewById(R.id.toolbar))
        // No drawer is attached, and when the controller cannot go up the fallback returns false,
        // so onSupportNavigateUp falls through to super.
        appBarConfiguration = AppBarConfiguration
                .Builder(navController.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener(FalseSupplier)
                .build()
        setupActionBarWithNavController(navController, appBarConfiguration)

        navController.addOnDestinationChangedListener(this::onDestinationChanged)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navigated = item.onNavDestinationSelected(navController)
        return navigated || super.onOptionsItemSelected(item)
    }

}
