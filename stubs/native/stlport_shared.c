/*
 * Stand-in for libstlport_shared, the C++ runtime the signalling engine links against. The
 * stand-in engine (nateon.c) is plain C, so this library only has to be there to be loaded.
 */
