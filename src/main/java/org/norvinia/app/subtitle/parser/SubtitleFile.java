/*
 * Mutable holder that a parser fills: the file name, the captions, the accumulated warning text
 * and a built flag that is false until set. The captions sit in a TreeMap, so iteration runs in
 * start-time order and each start time holds one caption.
 */
package org.norvinia.app.subtitle.parser;

import java.util.TreeMap;

import org.norvinia.app.subtitle.srt.Caption;

/**
 * A parsed subtitle file: its captions keyed by start time in milliseconds, in time order.
 */
public class SubtitleFile {

    public String fileName;
    public TreeMap<Integer, Caption> captions = new TreeMap<>();
    public String warnings = "";
    public boolean built;
}
