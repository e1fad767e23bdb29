package com.special.synthesize.layer.blayer.assist

/** The data a presenter hands to its view. */
open class BaseInfo
