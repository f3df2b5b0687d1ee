package com.solvibex.Model;

/** A game's point entry; GaliDesawarGame keeps a list of them that nothing fills yet. */
public class GamePointModel {
}
