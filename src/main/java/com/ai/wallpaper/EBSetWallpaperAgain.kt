/*
 * Declares an empty class with no constructor parameters, fields or methods.
 */
package com.ai.wallpaper

class EBSetWallpaperAgain
