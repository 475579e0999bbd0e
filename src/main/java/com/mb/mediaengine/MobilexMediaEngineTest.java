package com.mb.mediaengine;

/**
 * The media engine test a stress testing run belongs to.
 */
public class MobilexMediaEngineTest {
}
