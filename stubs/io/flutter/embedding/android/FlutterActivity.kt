// Plain stand-in for Flutter's engine activity: the Flutter engine and the app's Dart screens are
// not part of this project.
package io.flutter.embedding.android

import android.app.Activity

open class FlutterActivity : Activity()
