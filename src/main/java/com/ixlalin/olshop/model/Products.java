/*
 * Holds one product's text fields and its list of picture URLs, all set in the constructor and
 * read through getters. ProductAdapter reads the name, price, stock and pictures from it to build
 * each grid cell.
 */
package com.ixlalin.olshop.model;

import java.util.ArrayList;

public class Products {
    String kode_product, nama, harga, deskripsi, jenis, kelipatan, total_stok;
    /**
     * Stored and returned by reference, so changes made through getGambar affect this product.
     * ProductAdapter needs this list to be non-null with at least one entry.
     */
    ArrayList<String> gambar ;
    /**
     * Callers must follow this argument order, which places the picture list fourth and the stock
     * last. No value is parsed or checked.
     */
    public Products(String kode_product, String nama, String harga, ArrayList<String> gambar, String kelipatan, String deskripsi, String total_stok){
        this.kode_product = kode_product;
        this.nama = nama;
        this.nama = nama;
        this.harga = harga;
        this.gambar = gambar;
        this.kelipatan = kelipatan;
        this.total_stok = total_stok;
        this.deskripsi = deskripsi;
    }
    public String getKodeProduct(){
        return this.kode_product;
    }
    public String getNama(){
        return this.nama;
    }
    public String getHarga(){
        return this.harga;
    }
    public ArrayList<String> getGambar(){return this.gambar;}
    public String getDeskripsi(){
        return this.deskripsi;
    }
    public String getKelipatan(){
        return this.kelipatan;
    }
    public String getTotalStock(){
        return this.total_stok;
    }
}
