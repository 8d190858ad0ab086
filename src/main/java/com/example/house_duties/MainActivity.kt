/*
 * Hosts the Flutter app that the widget's tap intent opens.
 */
package com.example.house_duties

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
