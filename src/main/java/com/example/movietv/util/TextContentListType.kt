/*
 * A Gson type token for List<TextContent>, used to deserialize JSON lists.
 */
package com.example.movietv.util

import com.example.movietv.net.entity.TextContent
import com.google.gson.reflect.TypeToken

class TextContentListType : TypeToken<List<TextContent>>()
