// Stand-in for the APM SDK's periodic task base under its short name: a task with its property.
package com.dalveren.hamster.base.apm.task

import app.hamster.HamsterProperty
import task.Task

abstract class c_2(val property: HamsterProperty) : Task
