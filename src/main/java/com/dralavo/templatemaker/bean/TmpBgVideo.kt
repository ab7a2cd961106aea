package com.dralavo.templatemaker.bean

/**
 * One background video of a template-maker category page, as the server lists it.
 */
class TmpBgVideo
