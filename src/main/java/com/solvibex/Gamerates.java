package com.solvibex;

/** A screen that Home or GaliDesawarGame opens; it has no content of its own here. */
public class Gamerates extends BaseActivity {
}
