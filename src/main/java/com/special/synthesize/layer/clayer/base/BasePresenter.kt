package com.special.synthesize.layer.clayer.base

import android.app.Activity
import com.special.synthesize.layer.clayer.assist.MVPContract

/** The presenter of a screen that loads no data. */
open class BasePresenter(val activity: Activity, val type: Int) : MVPContract.Presenter<Nothing, Nothing, Nothing>
