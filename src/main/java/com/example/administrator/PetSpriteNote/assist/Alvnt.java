/*
 * Holds three lists of Float, one list of Integer, a string and an int ID; the constructor sets
 * the ID and empties the newly created lists.
 */
package com.example.administrator.PetSpriteNote.assist;

import java.util.ArrayList;

public class Alvnt {
    public ArrayList<Float> alv=new ArrayList<Float>();
    public ArrayList<Float> aln=new ArrayList<Float>();
    public ArrayList<Float> alt=new ArrayList<Float>();
    public ArrayList<Integer> alFaceIndex=new ArrayList<Integer>();
    public String mat=null;
    public int ID;
    public Alvnt(int ID){
        this.ID=ID;
        alv.clear();
        aln.clear();
        alt.clear();
        alFaceIndex.clear();
    }
}
