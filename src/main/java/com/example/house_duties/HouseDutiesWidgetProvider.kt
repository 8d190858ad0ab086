/*
 * Draws every home-screen widget instance from values stored in shared preferences, showing either
 * a prompt to open the app or a progress card with open duty rows and a shopping count. onUpdate
 * parses all values once, then builds a new RemoteViews for each widget id and pushes it. readInt
 * turns a stored number into an Int whatever type it was saved as. Both branches set the
 * visibility of each view they change, so a card never keeps rows from an earlier state.
 */
package com.example.house_duties

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.RemoteViews
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Home-screen widget: a "Hi <name>" card with today's open duties.
 *
 * The Flutter app writes prefs (via home_widget):
 *   name / date / done / total / shopping / open  → for this widget.
 * Only today's data drives the card; otherwise it prompts to open the app.
 */
class HouseDutiesWidgetProvider : HomeWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        // The date is formatted with Locale.US and the device's default time zone, so freshness
        // depends on "date" being written in the same yyyy-MM-dd form.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // A missing "date" gives null, which never equals today, so the card shows the prompt
        // until the app has written data.
        val freshToday = widgetData.getString("date", null) == today

        val name = widgetData.getString("name", null).orEmpty()
        val done = readInt(widgetData, "done")
        val total = readInt(widgetData, "total")
        val shopping = readInt(widgetData, "shopping")
        // Today's open duty names for the widget (one per line) → up to 4 rows.
        val openList = (widgetData.getString("open", null) ?: "")
            .split("\n")
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        // Duties fill these rows in list order, and any open duties after the fourth are not
        // shown.
        val dutyRows = intArrayOf(
            R.id.widget_duty_1, R.id.widget_duty_2,
            R.id.widget_duty_3, R.id.widget_duty_4
        )

        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.house_duties_widget)
            val greet = if (name.isEmpty()) "Hi" else "Hi $name"
            views.setTextViewText(R.id.widget_title, greet)

            if (!freshToday) {
                // No fresh data for today — prompt to open the app.
                views.setTextViewText(R.id.widget_count, "")
                views.setViewVisibility(R.id.widget_count, View.GONE)
                views.setViewVisibility(R.id.widget_progress, View.GONE)
                views.setViewVisibility(R.id.widget_message, View.VISIBLE)
                views.setTextViewText(R.id.widget_message, "Open the app to load today")
                for (id in dutyRows) views.setViewVisibility(id, View.GONE)
                views.setViewVisibility(R.id.widget_shopping, View.GONE)
            } else {
                views.setViewVisibility(R.id.widget_count, View.VISIBLE)
                views.setViewVisibility(R.id.widget_progress, View.VISIBLE)
                views.setTextViewText(R.id.widget_count, "$done/$total done")
                // When total is 0, both max and progress become 1, so the bar is drawn full
                // instead of with a zero maximum; done 3 and total 5 show 3 of 5.
                views.setProgressBar(
                    R.id.widget_progress,
                    if (total > 0) total else 1,
                    if (total > 0) done else 1,
                    false
                )

                // The message depends only on the open list, so an empty list shows the
                // celebration even when done is less than total.
                if (openList.isEmpty()) {
                    views.setViewVisibility(R.id.widget_message, View.VISIBLE)
                    views.setTextViewText(R.id.widget_message, "All done for today \ud83c\udf89")
                } else {
                    views.setViewVisibility(R.id.widget_message, View.GONE)
                }

                // Show one row per open duty (max 4); hide the rest.
                var i = 0
                // With two open duties, rows 1 and 2 get text and rows 3 and 4 are hidden.
                for (id in dutyRows) {
                    if (i < openList.size) {
                        views.setViewVisibility(id, View.VISIBLE)
                        views.setTextViewText(id, "\u25cb  ${openList[i]}")
                    } else {
                        views.setViewVisibility(id, View.GONE)
                    }
                    i++
                }

                if (shopping > 0) {
                    views.setViewVisibility(R.id.widget_shopping, View.VISIBLE)
                    views.setTextViewText(R.id.widget_shopping, "$shopping to buy")
                } else {
                    views.setViewVisibility(R.id.widget_shopping, View.GONE)
                }
            }

            // Tap anywhere → open the app.
            val pendingIntent =
                HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java)
            // The tap target is set again on each update because each new RemoteViews replaces the
            // earlier one.
            views.setOnClickPendingIntent(R.id.widget_root, pendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /** Reads a numeric value tolerant of int/long/double/string storage. */
    private fun readInt(prefs: SharedPreferences, key: String): Int {
        // A missing key gives null and so 0, a stored double such as 2.7 becomes 2, and a
        // non-numeric string becomes 0.
        val v = prefs.all[key]
        return when (v) {
            is Long -> v.toInt()
            is Int -> v
            is String -> v.toIntOrNull() ?: 0
            is Number -> v.toInt()
            else -> 0
        }
    }
}
