package com.app.followco.managers

import app.bootstrap.PageReadyTimer
import app.bootstrap.PeriodicUpdaterOnTimerFire
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.Timer
import java.util.TimerTask

/** The timer of the periodic refresh that MainActivity starts while the app is in the foreground. */
object PeriodicUpdateController {
    var started: Boolean? = null
    var timer: Timer? = null

    class PeriodicUpdateTask : TimerTask() {
        override fun run() {
            PeriodicUpdaterOnTimerFire(CoroutineScope(Dispatchers.Default), PageReadyTimer()).run()
        }
    }
}
