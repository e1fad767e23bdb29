#!/bin/bash
# Build step that Maven runs before compiling: jetifies the support-library archives, unpacks every AAR
# (classes into target/classes, Robolectric's test AARs into target/test-classes) and runs Debian's aapt,
# which makes R for the app and each library and the resource package that Robolectric loads.
# $1: the plug-in class path (jetifier, arouter-compiler); $2: the local Maven repository.
set -e
cd target
cp "$2"/com/alibaba/arouter-compiler/1.5.2/arouter-compiler-1.5.2.jar aar/arouter-compiler.jar
java -cp "$1" ../scripts/Jetify.java aar/arouter-*.aar aar/arouter-compiler.jar aar/refresh-*.aar
mv -f jet/* aar/
res=()
packages=()
for a in aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    case $d in *monitor|*espresso*) out=test-classes ;; *) out=classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
    if [ -d "$d/res" ]; then
        # aapt v1 knows <item type="id"/>, not <id/>
        sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values/values.xml 2>/dev/null || true
        res+=(-S "$d/res")
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
    fi
done
mkdir -p r
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_
# aapt refuses the non-ASCII names of some assets, so zip adds them.
(cd ../src/main && zip -qr ../../target/resources.ap_ assets)
