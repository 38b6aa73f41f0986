package com.ixtefen.android.ocha.ochamobile.view.tables
