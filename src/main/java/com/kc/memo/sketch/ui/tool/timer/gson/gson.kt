/*
 * Builds the shared Gson instance for timer state. An adapter writes every TimerState as a type
 * name plus one integer and turns that pair back into the matching object.
 */
package com.kc.memo.sketch.ui.tool.timer.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.kc.memo.sketch.ui.tool.timer.bean.TimerState

/** Writes a TimerState as {"type": name, "value": seconds} and reads it back. */
private object TimerStateAdapter : TypeAdapter<TimerState>() {
    override fun write(out: JsonWriter, state: TimerState) {
        val value = when (state) {
            is TimerState.Start -> state.duration
            is TimerState.Running -> state.tick
            is TimerState.Pause -> state.duration
            is TimerState.Paused -> state.tick
            is TimerState.Finish -> state.tick
            TimerState.Idle, TimerState.Finished -> 0
        }
        // The type is the simple class name: Running(42) is written as
        // {"type":"Running","value":42}, and Idle and Finished carry 0.
        out.beginObject().name("type").value(state.javaClass.simpleName).name("value").value(value.toLong()).endObject()
    }

    override fun read(reader: JsonReader): TimerState {
        var type = ""
        var value = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // Fields may come in any order, and unknown fields are skipped.
            when (reader.nextName()) {
                "type" -> type = reader.nextString()
                "value" -> value = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // A missing or unknown type name reads as Idle, and a missing value reads as 0.
        return when (type) {
            "Start" -> TimerState.Start(value)
            "Running" -> TimerState.Running(value)
            "Pause" -> TimerState.Pause(value)
            "Paused" -> TimerState.Paused(value)
            "Finish" -> TimerState.Finish(value)
            "Finished" -> TimerState.Finished
            else -> TimerState.Idle
        }
    }
}

/**
 * Registered for the whole hierarchy, so fields declared as TimerState or as any subtype go
 * through the adapter.
 */
val gson: Gson = GsonBuilder().registerTypeHierarchyAdapter(TimerState::class.java, TimerStateAdapter).create()
