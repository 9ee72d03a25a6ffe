package renvitra.braingames.starkieapps;
public class MemRecordarCuadradosActivity extends android.app.Activity {}
