package com.brabeza.viewer;

/** The start's set-up step after the settings are read; the settings folder is made with them, so none is left. */
class Initializer {
}
