// Stand-in for the Litho template engine's item controller: what a page hands an item to act for it
// (a page's own controller subclasses it).
package com.tuya.smart.litho.mist.component.action;

public class ItemController {
}
