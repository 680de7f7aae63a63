/*
 * Starts the app's activity: it enables edge-to-edge drawing, requests light status-bar icons,
 * then sets the BelveVio composable as its content.
 */
package com.belvevio.belvevio

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // This runs after enableEdgeToEdge, so it overrides the appearance that call chose.
        windowInsetsController.isAppearanceLightStatusBars = false
        setContent {
            BelveVio()
        }
    }
}
