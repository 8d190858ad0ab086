/*
 * Checks what the home-screen widget card shows, built from the values the Flutter app leaves in
 * the "HomeWidgetPreferences" store. Each test writes those values and has Robolectric's widget
 * manager create the widget. It then compares the visible children of the widget's root, top to
 * bottom, with the expected texts and bar state. The last test taps the card and follows the
 * resulting intent to MainActivity.
 */
package com.example.house_duties

import android.appwidget.AppWidgetManager
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class HouseDutiesWidgetProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val today = LocalDate.now().toString()

    /** Stores the data as the Flutter app would, places the widget as a launcher does, returns its views. */
    private fun place(store: SharedPreferences.Editor.() -> Unit): ViewGroup {
        // commit writes at once, so the values are stored before createWidget below has the
        // provider build the views.
        context.getSharedPreferences("HomeWidgetPreferences", 0).edit().apply(store).commit()
        val launcher = shadowOf(AppWidgetManager.getInstance(context))
        return launcher.getViewFor(launcher.createWidget(HouseDutiesWidgetProvider::class.java, R.layout.house_duties_widget)) as ViewGroup
    }

    /** What the card shows, top to bottom: each visible text, and the bar as progress/max. */
    private fun ViewGroup.seen() = (0 until childCount).map { getChildAt(it) }.filter { it.visibility == View.VISIBLE }
        .map { if (it is ProgressBar) "bar ${it.progress}/${it.max}" else (it as TextView).text.toString() }

    @Test
    fun showsTodaysDuties() {
        val card = place {
            putString("date", today); putString("name", "Sam")
            putInt("done", 3); putString("total", "5"); putLong("shopping", 2)
            // The blank line is expected to be dropped, and only the first four of the five
            // remaining duties are expected, each after a circle mark.
            putString("open", "Dishes\nLaundry\n \nTrash\nFloors\nWindows")
        }
        val duties = listOf("Dishes", "Laundry", "Trash", "Floors").map { "\u25cb  $it" }
        assertEquals(listOf("Hi Sam", "3/5 done", "bar 3/5") + duties + "2 to buy", card.seen())
    }

    @Test
    fun staleDatePromptsToOpenTheApp() {
        // No name is stored, so the greeting is just "Hi", and an out-of-date day hides the
        // counts, bar and list.
        val card = place { putString("date", "2000-01-01"); putInt("total", 5); putLong("shopping", 2); putString("open", "Dishes") }
        assertEquals(listOf("Hi", "Open the app to load today"), card.seen())
    }

    @Test
    fun emptyDayFullBarAndLooseCounts() {
        val card = place {
            putString("date", today); putString("open", " \n")
            // Expected results: done 2.9 shows as 2, a zero total still gives a full 1/1 bar, a
            // non-numeric shopping value hides the to-buy line, and an all-blank list shows the
            // done message.
            putFloat("done", 2.9f); putInt("total", 0); putString("shopping", "x")
        }
        assertEquals(listOf("Hi", "2/0 done", "bar 1/1", "All done for today \ud83c\udf89"), card.seen())
    }

    @Test
    fun tapOpensTheApp() {
        place {}.performClick()
        val started = shadowOf(context).nextStartedActivity
        assertEquals(MainActivity::class.java.name, context.packageManager.resolveActivity(started, 0)?.activityInfo?.name)
        // Setting up the activity with that intent checks that it can actually start.
        Robolectric.buildActivity(MainActivity::class.java, started).setup()
    }
}
