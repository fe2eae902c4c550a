package com.quavevio;

/** A film of OfflineVideolist's list; only used as a type argument. */
public class FilmContent {
}
