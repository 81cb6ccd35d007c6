/*
 * Gson type token that keeps the generic type List<SXChildTaskBean> at runtime.
 */
package com.kc.memo.sketch.ui.home

import com.google.gson.reflect.TypeToken
import com.kc.memo.sketch.bean.SXChildTaskBean

class ChildTaskListType:TypeToken<List<SXChildTaskBean>>()
