/*
 * Gson type token that keeps the generic type List<String> at runtime.
 */
package com.kc.memo.sketch.ui.home

import com.google.gson.reflect.TypeToken

class ImageListType : TypeToken<List<String>>()
