package com.tuyasmart.stencil.event.type;

/**
 * A request to the shown pages to refresh.
 */
public class UIUpdateEventModel {
}
