package com.brabeza;

/** What a table host is linked to; the timeline page has no link. */
public interface TableHostLink {
}
