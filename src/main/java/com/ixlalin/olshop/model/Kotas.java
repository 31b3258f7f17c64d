package com.ixlalin.olshop.model;

/**
 * An id and a name, as KategoriActivity lists its categories.
 */
public class Kotas {
    String id, nama;

    public Kotas(String id, String nama){
        this.id = id;
        this.nama = nama;
    }

    public String getId(){
        return this.id;
    }

    public String getNama(){
        return this.nama;
    }
}
