package com.example.movietv.my

import com.example.movietv.net.entity.VideoPlaybackInfo
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

// Gson type token for the play history list synced from the server
class SyncVideoHistoryType : TypeToken<ArrayList<VideoPlaybackInfo>>()
