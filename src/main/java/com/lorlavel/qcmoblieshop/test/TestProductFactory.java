/*
 * Builds lists of fully populated sample products for tests. getProducts calls getTestProduct once
 * per index, and getTestProduct fills one product from helpers for price formats, parameters,
 * service terms and image URLs, passing the same index to each. Names and the first image cycle
 * through fixed arrays by modulo. Prices, stock and review counts come from Random instances
 * seeded with the current thread's CPU time in milliseconds. The methods share no state, and every
 * call builds new objects.
 */
package com.lorlavel.qcmoblieshop.test;

import android.os.SystemClock;

import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.entry.product.QCProductParameter;
import com.lorlavel.qclibrary.entry.product.QCProductService;

import java.util.ArrayList;
import java.util.Random;

/**
 * 测试用商品工厂
 */
public class TestProductFactory {
    /**
     * The list holds count products in index order; a count of zero or less gives an empty list.
     */
    public static ArrayList<QCProduct> getProducts(int count){
        ArrayList<QCProduct> qcProducts=new ArrayList<>();
        for (int  i = 0;i < count; i++) {
            qcProducts.add(getTestProduct(i));
        }
        return qcProducts;
    }

    private static QCProduct getTestProduct(int index) {
        String[] strings=new String[]{"青椒","花椒","白菜","莴苣","朝天椒","巧媳妇味精","小韭菜","菠菜","苦菊","优质山药","紫薯","红皮地瓜","黄皮地瓜","芋头","樱桃萝卜","青萝卜","蒜薹","猕猴桃","榴莲","巨峰葡萄","四季豆","食盐","鲜香菇","西兰花","有机蔬菜"};
        QCProduct qcProduct=new QCProduct();
        // The id joins the index with the thread time, so index 3 gives "product-3-" followed by
        // that millisecond value.
        qcProduct.setProductId("product-" + index + "-" + SystemClock.currentThreadTimeMillis());
        // The name wraps over the 25 entries: index 26 gives strings[1], "花椒".
        qcProduct.setProductName(strings[index%strings.length]);
        qcProduct.setProductTitle(qcProduct.getProductName() + " 今日新鲜采摘，每袋子都是新鲜货。");
        qcProduct.setProductTotalGrade(87.5);
        // nextInt(50) yields 0 to 49, so doubling it makes the review count an even number from 0
        // to 98.
        qcProduct.setProductTotalReviewCount(2 * new Random(SystemClock.currentThreadTimeMillis()).nextInt(50));
        qcProduct.setProductFormats(getTestFormat(index));
        qcProduct.setProductParameters(getTestParameters(index));
        qcProduct.setProductSimpleDesc("长约35cm,叶子宽度适中，弯曲有秩序,是精心切菜的最佳选择。");
        qcProduct.setProductService(getTestService(index));
        qcProduct.setProductService(getTestService(index));
        qcProduct.setProductImgs(getTestImgs(index));


        // Every product gets the same fixed HTML detail: a two-by-two table of cover images, the
        // top two wrapped in links whose onclick shows an alert.
        String newHtml = "<html><body>图书封面<br><table width='200' border='1' >" +
                "<tr><td><a onclick='alert(\"Java Web开发速学宝典\")' >" +
                "<img style='margin:10px' src='http://images.china-pub.com/ebook45001-50000/48015/cover.jpg' width='100'/></a></td>" +
                "<td><a onclick='alert(\"大象--Thinking in UML\")' >" +
                "<img style='margin:10px' src='http://images.china-pub.com/ebook125001-130000/129881/zcover.jpg' width='100'/></td></tr>" +
                "<tr><td><img style='margin:10px' src='http://images.china-pub.com/ebook25001-30000/27518/zcover.jpg' width='100'/></td>" +
                "<td><img  style='margin:10px' src='http://images.china-pub.com/ebook30001-35000/34838/zcover.jpg' width='100'/></td>" +
                "</tr></table></body></html>";
        qcProduct.setProductDetailHtml(newHtml);

        return qcProduct;
    }

    /**
     * Returns five URLs. Only the first depends on the index (index modulo 6), and the rest are
     * always entries 1 to 4. For example, index 7 picks strings[1], so the list starts pic2, pic2,
     * pic3.
     */
    private static ArrayList<String> getTestImgs(int index) {
        String imgUrl="http://images.shop.example/test_product_imgs/";
        String[] strings={imgUrl+"pic1.png","http://images.shop.example/test_product_imgs/pic2.png",
                "http://images.shop.example/test_product_imgs/pic3.png" ,
                "http://images.shop.example/test_product_imgs/pic4.png",
                "http://images.shop.example/test_product_imgs/pic1.png",
                "http://images.shop.example/test_product_imgs/pic2.png"};

        ArrayList<String > tempStrings=new ArrayList<>();
        tempStrings.add(strings[index%strings.length]);

        tempStrings.add(strings[1]);
        tempStrings.add(strings[2]);
        tempStrings.add(strings[3]);
        tempStrings.add(strings[4]);
        return tempStrings;
    }

    /**
     * Builds service terms from fixed texts plus three tags whose image URLs are empty strings;
     * only the service id changes with the index.
     */
    private static QCProductService getTestService(int index) {
        QCProductService productService=new QCProductService();
        productService.setServiceAfterSale("该产品自销售之日起，三年内享受三包售后，上门维修只收取零件费用，人工费用全免。");
        productService.setServiceDetail("该产品享受七天无理由退换货是有条件的。。。。。。。");
        productService.setServiceId("" + index);
        productService.setServiceOffererDesc("京东商城");
        productService.setServicePackageDetail("包含一条数据线，一个手机");
        productService.setServiceSpecialDesc("该产品一旦激活，无法退还");
        ArrayList<QCProductService.QCProductServiceTag> productServiceTags=new ArrayList<>();
        QCProductService.QCProductServiceTag tag=new QCProductService.QCProductServiceTag();
        tag.tagTitle = "正品保证";
        tag.tagImgUrl = "";
        tag.tagDetail = "该商品右中国人保承包正品保证险";
        productServiceTags.add(tag);
        // The tag variable is reassigned to a new object before each add, so each list entry is a
        // separate tag rather than one object mutated three times.
        tag=new QCProductService.QCProductServiceTag();
        tag.tagTitle="急速退款";
        tag.tagImgUrl="";
        tag.tagDetail="天猫会员专享特权，T2 T3/T4以上会员提供退款退货流程的专享特权";
        productServiceTags.add(tag);

        tag=new QCProductService.QCProductServiceTag();
        tag.tagTitle="七天无理由退款";
        tag.tagImgUrl="";
        tag.tagDetail="消费者在满足七天无理由退换货的申请条件下，可以提出7天无理由退换货";
        productServiceTags.add(tag);

        productService.setServiceTags(productServiceTags);
        return productService;
    }

    /**
     * Produces ten parameters keyed "cup类型0:" through "cup类型9:", all with the same value.
     */
    private static ArrayList<QCProductParameter> getTestParameters(int index) {
        ArrayList<QCProductParameter> productParameters=new ArrayList<>();
        for (int i=0;i<10;i++){
            QCProductParameter qcProductParameter=new QCProductParameter();
            qcProductParameter.setParameterKey("cup类型"+ i +":");
            qcProductParameter.setParameterValue("INTEL最新CPU");
            productParameters.add(qcProductParameter);
        }

        return productParameters;
    }

    /**
     * Makes three price formats per product. Each current price is 5.4 plus a random whole number
     * from 0 to 49, so it lies between 5.4 and 54.4.
     */
    private static ArrayList<QCProductFormat> getTestFormat(int index) {
        ArrayList<QCProductFormat> productFormats=new ArrayList<>();
        for (int j=0;j<3;j++){
            QCProductFormat qcProductFormat=new QCProductFormat();
            qcProductFormat.setFormatCurrentPrice(5.4+ new Random(SystemClock.currentThreadTimeMillis()).nextInt(50));
            // The id reads back the price just set, so it must follow setFormatCurrentPrice. A
            // price of 10.4 at index 3 gives "10.4-3".
            qcProductFormat.setFormatId(qcProductFormat.getFormatCurrentPrice()+"-"+index);
            qcProductFormat.setFormatName("元/1000KG");
            // The standard price is always 1.3 times the current one, for example 10.4 gives about
            // 13.52.
            qcProductFormat.setFormatStandPrice(1.3 * qcProductFormat.getFormatCurrentPrice());
            // Stock is a random whole number from 0 to 349.
            qcProductFormat.setFormatStockNumber(new Random(SystemClock.currentThreadTimeMillis()).nextInt(350));
            productFormats.add(qcProductFormat);
        }

        return productFormats;
    }
}
