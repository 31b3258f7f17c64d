package com.ixlalin.olshop.model;

/**
 * One product variant: name, price and stock, all kept as text.
 */
public class Varians {
    String nama, harga, stock;

    public Varians(String nama, String harga, String stock){
        this.nama = nama;
        this.harga = harga;
        this.stock = stock;
    }

    public String getNama(){
        return this.nama;
    }

    public String getHarga(){
        return this.harga;
    }

    public String getStock(){
        return this.stock;
    }
}
