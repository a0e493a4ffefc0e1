#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): python3 build/resources.py TARGET_DIR

1. unpacks the AARs and puts every classes.jar and libs/*.jar on the class path (TARGET/classes);
2. links src/main/res with every AAR's res/ through Debian's aapt v1, giving the app's resources
   exactly the ids of the checked-in R.java (a public.xml made from it), and fails when an id
   differs; writes the library R classes to TARGET/generated-sources/r: aapt's whole table as one
   R, which each library package's R extends (a static field resolves through the superclass);
3. writes the test_config.properties through which Robolectric finds manifest and resources.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
APP_R = os.path.join(ROOT, "src/main/java/com/elnoria/dettelib/R.java")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
PACKAGE = "com.elnoria.dettelib"


def unpack_classes(aars):
    classes = os.path.join(TARGET, "classes")
    for aar in aars:
        for jar in [os.path.join(aar, "classes.jar")] + sorted(glob.glob(os.path.join(aar, "libs/*.jar"))):
            if not os.path.isfile(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name.endswith("/") or name.endswith("module-info.class") or name.startswith("META-INF/versions/"):
                        continue
                    z.extract(name, classes)


def aapt1_values(text):
    """What aapt2 reads and aapt v1 doesn't, in a values file."""
    text = re.sub(r"<macro\s+name=\"[^\"]+\">.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<id\s+name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<id\s+name=(\"[^\"]+\")\s*>\s*</id>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<dimen\s+name=(\"[^\"]+\")>([^<]*%)</dimen>", r'<item type="dimen" format="fraction" name=\1>\2</item>', text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+(name=\"android:)", r"<attr \1", text)
    text = re.sub(r"(<attr\s+name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    return text


def copy_library_res(aars):
    """Copies each AAR's res/ for aapt v1; returns the res folders and library packages."""
    macros = {}
    for f in glob.glob(os.path.join(TARGET, "aars/*/res/values*/*.xml")):
        for name, value in re.findall(r"<macro\s+name=\"([^\"]+)\">(.*?)</macro>", open(f, encoding="utf-8").read(), re.S):
            macros[name] = value.strip()
    folders, packages = [], []
    for aar in aars:
        res = os.path.join(aar, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        manifest = open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r"package=\"([^\"]+)\"", manifest).group(1))
        out = os.path.join(TARGET, "aar-res", os.path.basename(aar))
        shutil.rmtree(out, ignore_errors=True)
        for src in glob.glob(os.path.join(res, "*/*")):
            kind = os.path.basename(os.path.dirname(src))
            dst = os.path.join(out, kind, os.path.basename(src))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if not src.endswith(".xml"):
                shutil.copyfile(src, dst)
                continue
            text = open(src, encoding="utf-8").read()
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
            if kind.startswith("values"):
                text = aapt1_values(text)
            else:
                text = text.replace("\"@id/", "\"@+id/")
            open(dst, "w", encoding="utf-8").write(text)
        folders.append(out)
    return folders, packages


def read_r(path):
    """{(type, name): id} of an R.java."""
    ids, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"class (\w+) \{", line)
        if m:
            kind = m.group(1)
        m = re.search(r"static (?:final )?int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind != "R":
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def write_public(app_ids):
    values = os.path.join(TARGET, "app-res/values")
    os.makedirs(values, exist_ok=True)
    lines = ["<?xml version=\"1.0\" encoding=\"utf-8\"?>", "<resources>"]
    for (kind, name), value in sorted(app_ids.items(), key=lambda i: i[1]):
        name = name.replace("_", ".") if kind == "style" else name
        if kind == "id":
            lines.append(f"    <item type=\"id\" name=\"{name}\"/>")
        lines.append(f"    <public type=\"{kind}\" name=\"{name}\" id=\"0x{value:08x}\"/>")
    lines.append("</resources>")
    open(os.path.join(values, "public.xml"), "w", encoding="utf-8").write("\n".join(lines) + "\n")


def main():
    stamp = os.path.join(TARGET, "aars/.classes-unpacked")
    if not os.path.exists(stamp):
        for aar in glob.glob(os.path.join(TARGET, "aar-files/*.aar")):
            with zipfile.ZipFile(aar) as z:
                z.extractall(os.path.join(TARGET, "aars", os.path.basename(aar)[:-4]))
    aars = sorted(glob.glob(os.path.join(TARGET, "aars/*")))
    if not os.path.exists(stamp):
        unpack_classes(aars)
        open(stamp, "w").close()
    folders, packages = copy_library_res(aars)

    framework = os.path.join(TARGET, "framework.apk")
    with zipfile.ZipFile(framework, "w") as z:
        for name in ("AndroidManifest.xml", "resources.arsc"):
            z.write(os.path.join(TARGET, "framework", name), name)

    app_ids = read_r(APP_R)
    write_public(app_ids)
    gen = os.path.join(TARGET, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "-M", MANIFEST, "-I", framework, "-F", apk, "-J", gen,
           "-S", os.path.join(TARGET, "app-res"), "-S", os.path.join(ROOT, "src/main/res")]
    for folder in folders:
        cmd += ["-S", folder]
    subprocess.run(cmd, check=True)

    made = os.path.join(gen, PACKAGE.replace(".", "/"), "R.java")
    got = read_r(made)
    wrong = [f"R.{k}.{n}: {v} != {got.get((k, n))}" for (k, n), v in app_ids.items() if got.get((k, n)) != v]
    if wrong:
        sys.exit("aapt gave other ids than R.java:\n" + "\n".join(wrong))
    # aapt's whole table becomes one R, and each library's R takes its fields from it
    text = open(made, encoding="utf-8").read()
    os.remove(made)
    kinds = re.findall(r"public static final class (\w+) \{", text)
    whole = os.path.join(gen, "com/elnoria/dettelib/libraries/R.java")
    os.makedirs(os.path.dirname(whole))
    text = text.replace(f"package {PACKAGE};", f"package {PACKAGE}.libraries;")
    open(whole, "w", encoding="utf-8").write(text.replace("public static final class", "public static class"))
    for package in sorted(set(packages) - {PACKAGE}):
        path = os.path.join(gen, package.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        body = "".join(f"    public static final class {k} extends {PACKAGE}.libraries.R.{k} {{}}\n" for k in kinds)
        open(path, "w", encoding="utf-8").write(f"package {package};\n\npublic final class R {{\n{body}}}\n")

    config = os.path.join(TARGET, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w", encoding="utf-8") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n"
                f"android_resource_apk={apk}\n"
                f"android_merged_assets={os.path.join(ROOT, 'src/main/assets')}\n"
                f"android_custom_package={PACKAGE}\n")


if __name__ == "__main__":
    main()
