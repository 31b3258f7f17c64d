package com.ixlalin.olshop.model;

/**
 * One category of the home screen: its id, name and picture url.
 */
public class HomeKategori {
    String id, nama, gambar;

    public HomeKategori(String id, String nama, String gambar){
        this.id = id;
        this.nama = nama;
        this.gambar = gambar;
    }

    public String getId(){
        return this.id;
    }

    public String getNama(){
        return this.nama;
    }

    public String getGambar(){
        return this.gambar;
    }
}
